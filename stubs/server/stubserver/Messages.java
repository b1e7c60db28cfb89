/* Part of the editorial server stand-in (stubs/): the messages functions. */
package stubserver;

class Messages {
	static void register(final EditorialServer s) {
	}
}

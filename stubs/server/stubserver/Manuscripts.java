/* Part of the editorial server stand-in (stubs/): the manuscripts functions. */
package stubserver;

class Manuscripts {
	static void register(final EditorialServer s) {
	}
}

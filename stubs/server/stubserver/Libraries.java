/* Part of the editorial server stand-in (stubs/): the libraries functions. */
package stubserver;

class Libraries {
	static void register(final EditorialServer s) {
	}
}

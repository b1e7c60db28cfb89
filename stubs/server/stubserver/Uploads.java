/* Part of the editorial server stand-in (stubs/): the uploads functions. */
package stubserver;

class Uploads {
	static void register(final EditorialServer s) {
	}
}

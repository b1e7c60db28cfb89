/* Part of the editorial server stand-in (stubs/): the login functions. */
package stubserver;

class Login {
	static void register(final EditorialServer s) {
	}
}

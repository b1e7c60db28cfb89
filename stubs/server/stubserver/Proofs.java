/* Part of the editorial server stand-in (stubs/): the proofs functions. */
package stubserver;

class Proofs {
	static void register(final EditorialServer s) {
	}
}

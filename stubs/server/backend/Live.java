package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of live rooms (issue 12). */
final class Live {

	static void routes() {
	}
}

package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of films and videos (issue 11). */
final class Film {

	static void routes() {
	}
}

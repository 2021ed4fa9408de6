package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of contest entry and teams (issue 7). */
final class Contest {

	static void routes() {
	}
}

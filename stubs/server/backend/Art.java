package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of art circle and articles (issue 13). */
final class Art {

	static void routes() {
	}
}

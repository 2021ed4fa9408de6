package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of person centre (issue 10). */
final class Person {

	static void routes() {
	}
}

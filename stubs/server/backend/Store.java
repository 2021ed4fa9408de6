package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of store, exchange and shop (issue 9). */
final class Store {

	static void routes() {
	}
}

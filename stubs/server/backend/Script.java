package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of scripts zone and brokers (issue 8). */
final class Script {

	static void routes() {
	}
}

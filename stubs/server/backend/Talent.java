package backend;

/** Part of the back-end stand-in (see BackEnd): the endpoints of 演员海选: contestants, works, detail, likes, follows, comments, messages, votes, share (issue 6). */
final class Talent {

	static void routes() {
	}
}

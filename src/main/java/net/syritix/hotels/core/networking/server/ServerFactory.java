package net.syritix.hotels.core.networking.server;

/**
 * Makes the requests of one HTTP method and the senders that run them.
 */
public class ServerFactory {

	public enum RequestType {
		POST
	}

	private final RequestType type;

	private ServerFactory(RequestType type) {
		this.type = type;
	}

	public static ServerFactory getFactory(RequestType type) {
		return new ServerFactory(type);
	}

	public ServerRequest newRequest(String url) {
		return new ServerRequest(url, type.name());
	}

	public AsyncRequestSender getAsyncRequestSender(ServerRequest request) {
		return new AsyncRequestSender();
	}
}

package unnamed

/** What the repository knows of the app's REST client; [ClientInfoImpl] is the one kind. */
interface ClientInfo

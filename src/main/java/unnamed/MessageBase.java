package unnamed;

import java.io.IOException;

public abstract class MessageBase {
	protected int memoizedHashCode;

	public abstract int computeSerializedSize();

	// The size is cached; -1 means it has not been computed yet.
	public final int getSerializedSize(SizeSchema schema) {
		// Every subclass must be a MessageImpl; the cast throws otherwise.
		MessageImpl message = (MessageImpl) this;
		int size = message.memoizedSerializedSize;
		if (size != -1) {
			return size;
		}
		// Any result but -1, including 0, is cached.
		int computedSize = schema.computeSize(this);
		message.memoizedSerializedSize = computedSize;
		return computedSize;
	}

	public abstract void writeTo(OutputWriter output) throws IOException;
}

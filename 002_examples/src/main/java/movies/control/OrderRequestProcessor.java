/*
 * Serves one client socket per instance as a Runnable. It reads serialized Request objects in a
 * loop, passes each type 1 order's message to a single OrderProcessing shared by all instances,
 * and answers types 1 and 2 with a type 3 acknowledgement. The shared processor is locked for each
 * order, since its statements and reused order object are shared state.
 */
package movies.control;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class OrderRequestProcessor implements Runnable {
	private Socket socket;
	// one processor, with its two database connections, for every client socket
	private static OrderProcessing processor;

	public OrderRequestProcessor(Socket socket) {
		this.socket = socket;
		// The first instance creates the processor and later instances reuse it.
		if (processor == null) processor = new OrderProcessing();
	}

	public void run() {
		ObjectInputStream in;
		ObjectOutputStream out;
		Request request = null;

		// receive order
		// pipe it to processor
		try {
			in = new ObjectInputStream(socket.getInputStream()) {
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					String name = desc.getName();
					// Only Request and String may be deserialized; any other class in the stream
					// raises InvalidClassException before it is loaded.
					if (!name.equals(Request.class.getName()) &&
							!name.equals(String.class.getName())) {
						throw new InvalidClassException(name,
								"Unexpected class in request stream");
					}
					return super.resolveClass(desc);
				}
			};
			out = new ObjectOutputStream(socket.getOutputStream());

			request = (Request)in.readObject();

			while ( request != null ) {
				// type 1: order request
				if (request.getType() == 1) {
					System.out.println("Order request received.");
					System.out.println("message: " + request.getMessage());
					synchronized (processor) {
						processor.processOrder(request.getMessage());
					}

					Request r = new Request();
					r.setType(3);
					r.setMessage("Order request has been recieved.");

					out.writeObject(r);
					out.flush();
				}

				// type 2: order cancel request
				if (request.getType() == 2) {
					System.out.println("Order cancel request received.");
					System.out.println("message: " + request.getMessage());

					Request r = new Request();
					r.setType(3);
					r.setMessage("Order cancel request has been recieved.");

					out.writeObject(r);
					out.flush();
				}


				try {
					request = (Request)in.readObject();
				}
				catch ( IOException e1 ) {
					// An IOException here, including end of stream when the client closes, ends
					// the loop and the socket is closed; a ClassNotFoundException leaves through
					// the outer handler instead.
					break;
				}
			}
			socket.close();
		}
		catch (IOException ioe) {
			System.out.println("IOException in run(): " + ioe);
			ioe.printStackTrace();
		}
		catch (ClassNotFoundException cnfe) {
			System.out.println("ClassNotFoundException in run(): " + cnfe);
			cnfe.printStackTrace();
		}
	}
}

// Stand-in for the app's cloudbox backend (used by tests and the start class): one endpoint.
package cloudbox.stub;

import java.io.IOException;

interface Handler {

    /** Runs with the State locked. */
    Reply handle(Request req) throws IOException;

    /** An endpoint that needs a signed-in user; wrap it with StubServer.signedIn. */
    interface SignedIn {
        Reply handle(Request req, User user) throws IOException;
    }
}

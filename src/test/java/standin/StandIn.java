package standin;

import org.junit.rules.ExternalResource;

/** Starts the stand-in server before a test class and stops it after: {@code @ClassRule public static StandIn server = new StandIn();} */
public class StandIn extends ExternalResource {
    @Override
    protected void before() throws Exception {
        StandInServer.start();
    }

    @Override
    protected void after() {
        StandInServer.stop();
    }
}

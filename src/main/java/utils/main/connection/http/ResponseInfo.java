/*
 * Pairs one request's address and options with its outcome. The state starts as ERROR and
 * responseString as null, so a result that no one updates reads as a failure.
 */
package utils.main.connection.http;

/**
 * The answer of one request; responseString stays null unless the server answered 200.
 */
public class ResponseInfo {

    public enum State {
        OK, ERROR
    }

    private String address;
    private UFSParams params;
    private State state = State.ERROR;
    public String responseString;

    public ResponseInfo(String address, UFSParams params) {
        this.address = address;
        this.params = params;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public void setResponseState(State state) {
        this.state = state;
    }
}

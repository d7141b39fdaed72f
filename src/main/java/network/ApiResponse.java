package network;

/**
 * The gateway's JSON answer to a self-help report.
 */
public class ApiResponse {
    public String status;
    public String message;

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", message=" + message + "}";
    }
}

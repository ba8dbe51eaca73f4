/*
 * Holds an error response's status, sub-status and user message as a mutable bean, with a toString
 * for logging.
 */
package com.dravovex.web.dto.tidal;

public class TidalErrorDto {

    private int status;
    private int subStatus;
    private String userMessage;

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    /**
     * Prints all three fields with the message in single quotes, so status 404, sub-status 0 and
     * message Not found give TidalErrorDto{status=404, subStatus=0, userMessage='Not found'}, and
     * a null message prints as 'null'.
     */
    @Override
    public String toString() {
        return "TidalErrorDto{" +
                "status=" + status +
                ", subStatus=" + subStatus +
                ", userMessage='" + userMessage + '\'' +
                '}';
    }

}

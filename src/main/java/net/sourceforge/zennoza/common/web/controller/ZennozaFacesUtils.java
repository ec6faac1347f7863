/*
 * Static helpers that post a global error or info message to the current JSF request. Both public
 * methods go through addMessage, which uses the same text for the summary and the detail.
 */
package net.sourceforge.zennoza.common.web.controller;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Adds global messages to the current FacesContext.
 */
public final class ZennozaFacesUtils {

    private ZennozaFacesUtils() {
    }

    public static void addErrorMessage(String msg) {
        addMessage(FacesMessage.SEVERITY_ERROR, msg);
    }

    public static void addSuccessMessage(String msg) {
        addMessage(FacesMessage.SEVERITY_INFO, msg);
    }

    private static void addMessage(FacesMessage.Severity severity, String msg) {
        // A null client id makes the message global rather than tied to a component. A current
        // FacesContext must exist, which means a JSF request or an installed mock.
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severity, msg, msg));
    }
}

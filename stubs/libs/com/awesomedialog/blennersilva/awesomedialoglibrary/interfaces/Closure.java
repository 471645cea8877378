/*
 * Stand-in for AwesomeDialog (not served): the action that a dialog button runs once the dialog
 * is dismissed.
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {

    void exec();
}

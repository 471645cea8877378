/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package com.torlanix.Interfaces;

public interface onlinecallback {

}

/*
 * Stand-in for Fast Android Networking (not served): request priorities. OkHttp has no request
 * priorities, so the stand-in accepts them and runs every request alike.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}

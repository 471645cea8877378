package com.norvalia.BeansLib;

/**
 * An entry of Constants.ctlArray, lglArray and bglArray; the code holds it only as a type.
 */
public class ActivationDetails {
}

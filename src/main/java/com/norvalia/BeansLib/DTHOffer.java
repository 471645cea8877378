package com.norvalia.BeansLib;

/**
 * An entry of Constants.offerArray; the code holds it only as a type.
 */
public class DTHOffer {
}

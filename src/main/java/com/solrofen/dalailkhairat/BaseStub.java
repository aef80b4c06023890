/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.solrofen.dalailkhairat;

abstract class BaseStub {
}

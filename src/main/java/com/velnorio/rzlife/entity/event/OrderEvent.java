/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.velnorio.rzlife.entity.event;

public class OrderEvent {
}

/*
 * Declares a type with no data; HomeFragment.onEvent receives instances and rereads the login
 * state.
 */
package com.velnorio.rzlife.entity.event;

public class LoginEvent {

}

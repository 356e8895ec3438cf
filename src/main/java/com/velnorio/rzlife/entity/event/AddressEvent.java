/*
 * Carries one Address value in a public field set by the constructor.
 */
package com.velnorio.rzlife.entity.event;

import com.velnorio.rzlife.entity.Address;

public class AddressEvent {

    public Address address;

    public AddressEvent(Address address) {
        this.address = address;
    }
}

/*
 * Name and phone of a person, stored as a JPA entity with a generated id.
 */
package com.ei.inspect.data;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class ContactInfo {
	
	@Id
	@GeneratedValue
	protected Integer id;
	protected String firstName;
	protected String lastName;
	protected String phone;
}

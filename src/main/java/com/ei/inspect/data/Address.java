/*
 * Street address held as a JPA entity with a generated id.
 */
package com.ei.inspect.data;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class Address {
	
	@Id
	@GeneratedValue
	protected Integer id;
	protected String houseNumber;
	protected String street;
}

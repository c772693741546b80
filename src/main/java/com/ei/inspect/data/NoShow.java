/*
 * A missed appointment on a date, stored as a JPA entity with plain client and building ids.
 */
package com.ei.inspect.data;

import java.util.*;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class NoShow {
	
	@Id
	@GeneratedValue
	protected Integer id;
	protected Integer clientId;
	protected Integer buildingId;
	protected Date noShowDate;
}

/*
 * Dated inspection notes in a JPA entity that refers to its building by a plain id, not a
 * relation.
 */
package com.ei.inspect.data;

import java.util.*;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class Inspection {
	
	@Id
	@GeneratedValue
	protected Integer id;
	protected Integer buildingId;
	protected Date inspectionDate;
	protected String notes;
}

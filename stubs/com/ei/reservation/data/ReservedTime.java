/* Stand-in for the reservation library: a reserved time of a building. */
package com.ei.reservation.data;

import java.util.*;

import javax.persistence.*;

import lombok.*;

@Entity
@Getter
@Setter
public class ReservedTime {
	
	@Id
	@GeneratedValue
	protected Integer id;
	/** the id of the building reserved */
	protected Integer foreignId;
	protected Date startTime;
}

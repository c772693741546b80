/* Stand-in for the reservation library: cancels reservations. */
package com.ei.reservation.services;

import com.ei.reservation.data.*;

import javax.annotation.*;
import javax.persistence.*;

public class BasicReservationService {
	
	@Resource
	protected EntityManager entityManager;
	
	public void deleteReservation(ReservedTime reservation) {
		entityManager.remove(reservation);
	}
}

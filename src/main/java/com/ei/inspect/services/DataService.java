/*
 * Reads and writes inspection data through the @Resource EntityManager, which must be injected
 * before any call. Every read goes through query. getPossibleTimesForBuilding uses
 * getInspectionDisplays and at to turn existing reservations into open hourly slots for one
 * building. The update methods return the managed copy from merge, and callers should keep that
 * copy instead of the argument.
 */
package com.ei.inspect.services;

import com.ei.inspect.data.*;
import com.ei.reservation.data.*;

import java.time.*;
import java.util.*;

import javax.annotation.*;
import javax.persistence.*;

public class DataService {
	
	/**
	 * Both bounds are inclusive, which gives seven hourly slots a day, 9:00 through 15:00.
	 */
	protected static final int FIRST_INSPECTION_HOUR = 9;
	protected static final int LAST_INSPECTION_HOUR = 15;
	/**
	 * Days are counted from tomorrow, so today is never offered. Any 14 consecutive days hold
	 * exactly 10 weekdays, so at most 70 slots come back.
	 */
	protected static final int DAYS_OFFERED = 14;
	
	@Resource
	protected EntityManager entityManager;
	
	public List<Building> getAllBuildings() {
		return query(Building.class, "select b from Building b");
	}
	
	public List<Building> getBuildingsBySanitationAccount(String account) {
		return query(Building.class, "select b from Building b where b.sanitationAccount = ?1", account);
	}
	
	public List<Building> getBuildingsByName(String lastName) {
		// The left joins keep buildings that lack one of the two contacts. The single parameter is
		// compared with both last names.
		return query(Building.class, "select b from Building b left join b.ownerContact o left join b.residentContact r where o.lastName = ?1 or r.lastName = ?1", lastName);
	}
	
	public List<Building> getBuildingsByHouseNumber(String houseNumber) {
		return query(Building.class, "select b from Building b where b.buildingLocation.houseNumber = ?1", houseNumber);
	}
	
	/**
	 * Only reservations starting at or after the moment of the call are returned, earliest first.
	 */
	public List<ReservedTime> findFutureReservationsForBuilding(Integer id) {
		return query(ReservedTime.class, "select r from ReservedTime r where r.foreignId = ?1 and r.startTime >= ?2 order by r.startTime", id, new Date());
	}
	
	public List<ReservedTime> getInspectionDisplays(Date start, Date end) {
		return query(ReservedTime.class, "select r from ReservedTime r where r.startTime >= ?1 and r.startTime < ?2 order by r.startTime", start, end);
	}
	
	/** unless allSectors, a day with a reservation in another sector is left out: an inspector works one sector a day */
	public List<Date> getPossibleTimesForBuilding(Integer id, boolean allSectors) {
		// find gives null for an unknown id, which fails here with a NullPointerException.
		String sector = entityManager.find(Building.class, id).getSector();
		List<Date> result = new ArrayList<Date>();
		LocalDate today = LocalDate.now();
		for(int i = 1; i <= DAYS_OFFERED; i++) {
			LocalDate day = today.plusDays(i);
			if(day.getDayOfWeek().getValue() > DayOfWeek.FRIDAY.getValue()) {
				continue;
			}
			// Slots are compared by exact epoch milliseconds, so a reservation at 9:30 does not
			// block the 9:00 slot.
			List<Long> taken = new ArrayList<Long>();
			boolean otherSector = false;
			for(ReservedTime reserved : getInspectionDisplays(at(day, 0), at(day.plusDays(1), 0))) {
				taken.add(reserved.getStartTime().getTime());
				// Objects.equals lets two buildings with no sector count as the same sector. A
				// single reservation in another sector marks the whole day.
				otherSector |= !Objects.equals(sector, entityManager.find(Building.class, reserved.getForeignId()).getSector());
			}
			// Example: a South reservation at 10:00 removes all seven slots for a North building.
			// With allSectors, only the 10:00 slot goes.
			if(otherSector && !allSectors) {
				continue;
			}
			for(int hour = FIRST_INSPECTION_HOUR; hour <= LAST_INSPECTION_HOUR; hour++) {
				Date slot = at(day, hour);
				if(!taken.contains(slot.getTime())) {
					result.add(slot);
				}
			}
		}
		return result;
	}
	
	public List<Inspection> getInspections(List<Integer> ids) {
		return query(Inspection.class, "select i from Inspection i where i.id in ?1", ids);
	}
	
	public List<Inspection> getAllInspections() {
		return query(Inspection.class, "select i from Inspection i");
	}
	
	public Address updateAddress(Address address) {
		return entityManager.merge(address);
	}
	
	public ContactInfo updateContactInfo(ContactInfo contact) {
		return entityManager.merge(contact);
	}
	
	public Building updateBuilding(Building building) {
		return entityManager.merge(building);
	}
	
	public Inspection updateInspection(Inspection inspection) {
		return entityManager.merge(inspection);
	}
	
	public void save(Object o) {
		entityManager.persist(o);
	}
	
	protected Date at(LocalDate day, int hour) {
		return Date.from(day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant());
	}
	
	/**
	 * values[0] binds ?1, values[1] binds ?2, and so on.
	 */
	protected <T> List<T> query(Class<T> type, String jpql, Object... values) {
		TypedQuery<T> query = entityManager.createQuery(jpql, type);
		for(int i = 0; i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		return query.getResultList();
	}
}

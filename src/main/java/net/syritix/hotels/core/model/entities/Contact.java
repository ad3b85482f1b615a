/*
 * Extends Entity with contact details, map coordinates, links and a poster image id. The nested
 * Address is Serializable, so an address can be serialized as part of a contact. EmptyContact is
 * an implementation with every value empty.
 */
package net.syritix.hotels.core.model.entities;

import java.io.Serializable;
import java.util.List;

import net.syritix.hotels.core.model.config.Link;

public interface Contact extends Entity
{
	String getName();

	String getEmail();

	String getPhone();

	String getFax();

	String getWebSite();

	Address getAddress();

	String getImageUrl();

	double getLatitude();

	double getLongitude();

	List<Link> getLinks();

	int getPosterImageId();

	/**
	 * Serializable because a contact, which is a serializable Entity, holds an address.
	 */
	public interface Address extends Serializable
	{
		String getStreet();

		String getCivicNumber();

		String getCap();

		String getPlace();

		String getProvince();
	}
}

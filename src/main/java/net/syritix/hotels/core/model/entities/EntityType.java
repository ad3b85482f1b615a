/*
 * Lists the entity kinds and maps a lowercase tag string to one of them. typeFromTag falls back to
 * News for any unknown tag, and a null tag throws NullPointerException.
 */
package net.syritix.hotels.core.model.entities;

public enum EntityType
{
	News, Event, Gallery, PDF, Contacts, NewsSubtitle, ContactsList;

	//@formatter:off
	private static final String NEWS_TAG = "news";
	private static final String GALLERY_TAG = "gallery";
	/**
	 * The equals checks are exact, so this tag never clashes with "news".
	 */
	private static final String NEWS_SUB_TAG = "news_subtitle";
	private static final String EVENT_TAG = "event";
	private static final String CONTACTS_TAG = "contacts";
	private static final String CONTACTS_LIST_TAG = "contacts_list";
	private static final String PDF_TAG = "pdf";
	//@formatter:on
	
	public static EntityType typeFromTag( final String tag )
	{
		//@formatter:off
		return ( tag.equals( NEWS_TAG ) ? News : 
		       ( tag.equals( GALLERY_TAG ) ? Gallery : 
		       ( tag.equals( EVENT_TAG ) ? Event : 
		       ( tag.equals( PDF_TAG ) ? PDF : 
		       ( tag.equals( CONTACTS_TAG ) ? Contacts : 
		       ( tag.equals( NEWS_SUB_TAG ) ? NewsSubtitle : News 
		       ))))));
		//@formatter:on
	}
}

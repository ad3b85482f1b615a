/*
 * Keeps one kind of entity in a map keyed by entity id and fills it from JSON or from a previously
 * serialized map. loadDataFromJson walks a JSON array: items flagged "delete" remove their id, and
 * all others go through create and newEntity and replace any entry with the same id.
 * getDataToSerialize hands out the live map, and the Object constructor takes such a map back in.
 */
package net.syritix.hotels.core.model.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import net.syritix.hotels.core.model.config.SimpleContact;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityManager<T extends Entity> implements Serializable
{
	private static final long serialVersionUID = 1229685098267855238L;

	/**
	 * Chooses which concrete class newEntity builds, so it must match T.
	 */
	EntityType entityType;

	HashMap<String, T> map;

	public EntityManager( EntityType eType )
	{
		map = new HashMap<String, T>();
		entityType = eType;
	}

	/**
	 * The cast is checked only against the raw HashMap, so its contents are not verified. A null
	 * or non-map input falls back to an empty map.
	 */
	@SuppressWarnings( "unchecked" )
	public EntityManager( Object serializedData , EntityType eType )
	{
		entityType = eType;
		try
		{
			map = (HashMap<String, T>) serializedData;
		} catch ( Exception ex )
		{
			map = null;
		}

		if ( map == null )
		{
			map = new HashMap<String, T>();
		}
	}

	public EntityType getEntityType()
	{
		return entityType;
	}

	public ArrayList<T> getAllItems()
	{
		return new ArrayList<T>( map.values() );
	}

	public static <X extends Entity> EntityManager<X> createFromSerializedData( EntityType eType , Object serializedData )
	{
		return new EntityManager<X>( serializedData , eType );
	}

	/**
	 * A JSONException is printed and null is returned. This makes entity.getId() in
	 * loadDataFromJson throw, and that item is skipped silently.
	 */
	public T create( JSONObject obj )
	{
		Entity entity = null;
		try
		{
			entity = newEntity( obj , getEntityType() );
		} catch ( JSONException ex )
		{
			ex.printStackTrace();
		} catch ( ClassCastException ex )
		{
			throw new ClassCastException( "EntityType must match type T" );
		}
		@SuppressWarnings( "unchecked" )
		T entityT = (T) entity;
		return entityT;
	}

	public void loadDataFromJson( JSONArray dataArray )
	{
		if ( dataArray != null )
		{
			final int n = dataArray.length();
			for ( int i = 0 ; i < n ; i++ )
			{
				try
				{
					JSONObject obj = dataArray.getJSONObject( i );

					if ( obj.optBoolean( "delete" , false ) )
					{
						map.remove( obj.optString( "id" , "" ) );
					} else
					{
						// A null result from create, such as for ContactsList, also lands in the
						// empty catch.
						final T entity = create( obj );
						map.put( entity.getId() , entity );
					}
				} catch ( Exception ex )
				{
				}
			}
		}
	}

	public T getEntity( String key )
	{
		return map.get( key );
	}

	public Object getDataToSerialize()
	{
		return map;
	}

	/**
	 * ContactsList has no case, so it returns null.
	 */
	public static Entity newEntity( JSONObject obj , EntityType type ) throws JSONException
	{
		Entity entity = null;
		switch ( type )
		{
		case Event:
			entity = new Event( obj );
			break;
		case News:
			entity = new News( obj );
			break;
		case PDF:
			entity = new PdfFile( obj );
			break;
		case Gallery:
			entity = new GalleryImage( obj );
			break;
		case NewsSubtitle:
			entity = new NewsSubtitle( obj );
			break;
		case Contacts:
			entity = SimpleContact.createFromWebData( obj );
			break;
		case ContactsList:
			break;
		}
		return entity;
	}
}

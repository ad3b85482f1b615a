package net.syritix.hotels.core.model.entities;

import org.json.JSONObject;

/**
 * An entity read from one JSON object of the downloaded data: "id", "titolo", "descrizione",
 * "ordine" and an "immagine" object whose "file" is the image.
 */
public class BasicEntity implements Entity
{
	private static final long serialVersionUID = 1229685098267855302L;

	private final String id;
	private final String title;
	private final String description;
	private final Integer order;
	private final Icon icon;

	public BasicEntity( final JSONObject obj )
	{
		id = obj.optString( "id" , "" );
		title = obj.optString( "titolo" , "" );
		description = obj.optString( "descrizione" , "" );
		order = obj.optInt( "ordine" , 0 );
		JSONObject image = obj.optJSONObject( "immagine" );
		icon = new Icon( image != null ? image.optString( "file" , "" ) : "" );
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public Integer getOrder()
	{
		return order;
	}

	@Override
	public Icon getIcon()
	{
		return icon;
	}
}

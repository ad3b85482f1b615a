/*
 * Builds a PDF entity from the nested "file" JSON object and takes its name and numeric id from
 * there. If that object is absent, file is empty and pdfId stays 0.
 */
package net.syritix.hotels.core.model.entities;

import net.syritix.hotels.core.model.config.AppConfig;

import org.json.JSONObject;

public class PdfFile extends BasicEntity
{

	private static final String BASE_FILE_URL = "http://smartapp.example/download/idfile/";

	private final String file;
	private int pdfId = 0;


	public PdfFile( final JSONObject obj )
	{
		super( obj );
		JSONObject content = obj.optJSONObject( "file" );
		if ( content != null )
		{
			file = content.optString( "file" , "" );
			pdfId =  content.optInt( "id" , 0 );
		} else
		{
			file = "";
		}
	}

	public String getFile()
	{
		return file;
	}

	@Override
	public String getTitle()
	{
		return file;
	}
	
	public String getUrl()
	{
		// For example, id 7 and file "a.pdf" give the configured base followed by "7/a.pdf".
		return AppConfig.getInstance().getPDFBaseUrl() + pdfId +"/"+ file;
	}
}

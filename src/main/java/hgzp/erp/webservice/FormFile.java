/*
 * Reorders its arguments for WaitUploadFile: parameterName becomes the form name, and the local
 * path comes from file.getPath().
 */
package hgzp.erp.webservice;

import java.io.File;

import xmlstring.WaitUploadFile;

/**
 * The file part of a SocketHttpRequester upload: the same data as NetConnect's WaitUploadFile,
 * built from a File. fileName is sent as the part's filename exactly as given.
 */
public class FormFile extends WaitUploadFile {
	public FormFile(String fileName, File file, String parameterName, String contentType) {
		super(parameterName, fileName, contentType, file.getPath());
	}
}

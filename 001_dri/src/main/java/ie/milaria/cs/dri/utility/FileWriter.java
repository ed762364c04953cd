/*
 * Writes a string to a file, replacing any earlier content. It reports progress and failures on
 * standard output instead of to the caller.
 */
package ie.milaria.cs.dri.utility;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

public class FileWriter {
    //***********************************************************************************
    //Purpose: writes given content file to a file 
    //Parameters: filename and file content
    //***********************************************************************************
    public void writeToFile(String fileName, String content) {
                     
        System.out.println(new Date() + "INFO- Started Writing to File...");
        Writer writer = null;
        
        try {
            // No charset is given, so the platform default encoding is used.
            writer = new BufferedWriter(new OutputStreamWriter(
            new FileOutputStream(fileName)));
            writer.write(content);
           
            System.out.println("The file " + fileName + " is successfully saved.");
            
        } catch (IOException ex) {
          System.out.println(ex.getMessage());
        } finally {
           // Closing flushes the buffer. Any exception here is ignored, including the one from a
           // null writer when the file could not be opened.
           try {writer.close();} catch (Exception ex) {}
        }
        
        System.out.println(new Date() + "INFO- Finished Writing to File.");
        
  }
    
}

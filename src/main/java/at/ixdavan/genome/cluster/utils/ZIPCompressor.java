package at.ixdavan.genome.cluster.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;

import org.apache.axis.attachments.OctetStream;
import org.apache.axis.attachments.OctetStreamDataSource;

public class ZIPCompressor
{
  private int buffer_size_ = 10*2048;

  public ZIPCompressor()
  {

  }

  /**
   *
   * @param input byte[] - the data that will be compressed by this function
   *
   * @return byte[] - the compressed data
   */
  public byte[] compress(byte[] input)
  {
    if (input == null)
      return null;

    // The scratch buffer caps each deflate call at 20480 bytes; the loop below keeps going until
    // all compressed output is drained.
    byte[] zip_buffer = new byte[buffer_size_];
    Deflater zipper = new Deflater();

    zipper.setLevel(Deflater.BEST_COMPRESSION);
    zipper.setInput(input);
    // finish() must come before the loop, otherwise finished() never turns true and the loop does
    // not end.
    zipper.finish();

    // Sizing the stream at the input length is only an initial capacity; it grows if the
    // compressed form is larger.
    ByteArrayOutputStream output = new ByteArrayOutputStream(input.length);
    while (!zipper.finished())
    {
      int count = zipper.deflate(zip_buffer);
      output.write(zip_buffer, 0, count);
    }
    try
    {
      output.flush();
      output.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    byte[] zipped_array = output.toByteArray();
    output = null;

    return zipped_array;
  }

  /**
   *
   * @param input byte[] - the data that will be decompressed by this function
   *
   * @return byte[] - the decompressed data
   */
  public byte[] decompress(byte[] input)
  {
    if (input == null)
      return null;

    byte[] zip_buffer = new byte[buffer_size_];
    Inflater unzipper = new Inflater();
    unzipper.setInput(input);

    // Initial capacity equals the compressed length; the stream grows as inflated output exceeds
    // it.
    ByteArrayOutputStream output = new ByteArrayOutputStream(input.length);
    while (!unzipper.finished())
    {
      int count = 0;
      try
      {
        count = unzipper.inflate(zip_buffer);
        output.write(zip_buffer, 0, count);
      }
      catch (DataFormatException e)
      {
        e.printStackTrace();
        // Leaving the loop keeps the bytes inflated before the format error.
        break;
      }
      // stop on truncated input instead of looping forever
      if (count == 0 && (unzipper.needsInput() || unzipper.needsDictionary()))
        break;
    }
    try
    {
      output.flush();
      output.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    byte[] unzipped_array = output.toByteArray();
    output = null;

    return unzipped_array;
  }


  /**
   *
   * @param name String
   * @param data byte[]
   *
   * @return DataHandler - a DataHandler with a compressed data stream inside
   */
  public DataHandler getCompressedDataHandlerFromByteArray(String name, byte[] data)
  {
    ByteArrayOutputStream zipped_array_stream = new ByteArrayOutputStream();
    ZipOutputStream zipped_output_stream = new ZipOutputStream(zipped_array_stream);
    ByteArrayInputStream unzipped_input_stream = new ByteArrayInputStream(data);

    try
    {
      zipped_output_stream.putNextEntry(new ZipEntry(name));

      // Transfer bytes from the input array to the ZIP stream
      byte[] zip_buffer = new byte[buffer_size_];

      int len;
      while ((len = unzipped_input_stream.read(zip_buffer)) > 0)
        zipped_output_stream.write(zip_buffer, 0, len);

      // Complete the entry
      zipped_output_stream.closeEntry();
      unzipped_input_stream.close();
      unzipped_input_stream = null;

      // Complete the ZIP file
      zipped_output_stream.flush();
      // Closing writes the ZIP central directory; toByteArray before this would give an incomplete
      // archive.
      zipped_output_stream.close();
      zipped_output_stream = null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return new DataHandler(new OctetStreamDataSource(name, new OctetStream(zipped_array_stream.toByteArray())));
  }


  /**
   *
   * @param datahandle DataHandler
   * @param file_name_seed String
   *
   * @return File
   */
  public File getUnCompressedFileFromCompressedDataHandle(DataHandler datahandle, String file_name_seed)
  {
    //a temp file to put the unzipped data in
    File temp_unzipped_file = null;

    try
    {
      // The seed is the temp file prefix and must be at least three characters, or createTempFile
      // throws IllegalArgumentException.
      temp_unzipped_file = File.createTempFile(file_name_seed, null);

      // assure that the temporary file will be deleted on (normal) termination of the java machine
      temp_unzipped_file.deleteOnExit();

      // writer that writes the unzipped data to a temp file
      FileOutputStream unzipped_output_stream = new FileOutputStream(temp_unzipped_file);

      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(datahandle.getInputStream()));
      ZipEntry entry = zis.getNextEntry();

      // if there is something in it, unzip it
      if(entry != null)
      {
        byte[] zip_buffer = new byte[buffer_size_];
        int len;
        //unzip the results
        while ((len = zis.read(zip_buffer)) > 0)
          unzipped_output_stream.write(zip_buffer, 0, len);
      }

      // Closes the entry in the ZIP stream
      zis.closeEntry();
      zis.close();

      unzipped_output_stream.flush();
      unzipped_output_stream.close();
      unzipped_output_stream = null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    return temp_unzipped_file;
  }

  public byte[] compressViaFile(byte[] uncompressed_data)
  {
    // The entry name is fixed, so the result is a ZIP archive holding one entry called "test".
    DataHandler dh = new ZIPCompressor().getCompressedDataHandlerFromByteArray("test", uncompressed_data);

    return FileUtils.getDataHandlerContentAsByteArray(dh);
  }

  /**
   * Returns null when an IOException occurs.
   */
  public byte[] compressViaBufferedWriter(String name, byte[] uncompressed_data)
  {
    ByteArrayInputStream fis = null;
    ByteArrayOutputStream fos = null;
    byte[] output = null;

    try
    {
      fis = new ByteArrayInputStream(uncompressed_data);
      fos = new ByteArrayOutputStream();

      //Create the ZIP file
      ZipOutputStream zos = new ZipOutputStream(fos);
      // The data goes through zos into the byte array.

      //Add ZIP entry to output stream.
      ZipEntry ze = new ZipEntry(name);
      zos.putNextEntry(ze);

      int BUFSIZ = 10 * 8192;
      byte inbuf[] = new byte[BUFSIZ];
      int n;

      long startime = System.currentTimeMillis();

      while ((n = fis.read(inbuf)) != -1)
      {
        zos.write(inbuf, 0, n);
      }

      System.out.println("\tReading / Writing takes: " + (System.currentTimeMillis() - startime) + " ms ");

      //Close the input
      fis.close();
      fis = null;

      //Complete the ZIP file
      zos.close();
      startime = System.currentTimeMillis();
      output = fos.toByteArray();

      System.out.println("\tArrayconversion takes: " + (System.currentTimeMillis() - startime) + " ms ");
      fos = null;
    }
    catch (IOException e)
    {
      System.err.println(e);
    }
    finally
    {
      try
      {
        if (fis != null)
          fis.close();
        if (fos != null)
          fos.close();
      }
      catch (IOException ioe)
      {
      }
    }
    return output;
  }
}

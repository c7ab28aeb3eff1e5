package fr.pcsoft.wdjava.archive;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.charset.StreamUtils;
import fr.pcsoft.wdjava.core.Archive;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.FileException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Cette classe encapsule fonctionnalit&eacute; pour cr&eacute;er et manupuler des fichiers
 * arhive Zip.
 *
 */
public final class ZipArchive
  implements Archive
{
  private static final String[] strings=new String[]{decodeString(scrambleChars("")),decodeString(scrambleChars("")),decodeString(scrambleChars("")),decodeString(scrambleChars("")),decodeString(scrambleChars("")),};
  File archiveFile=null;
  String lastEntryName="";
  // Ouverte en lecture seule : les fonctions d'ajout la refusent.
  boolean readOnly=false;
  private int level=-1;

  private static Charset charset;

  static
  {
    try
    {
      charset=Charset.forName(decodeString(scrambleChars("")));
    }
    catch (IllegalArgumentException e)
    {
      try
      {
        charset=Charset.forName(decodeString(scrambleChars("")));
      }
      catch (IllegalArgumentException e2)
      {
        // Aucun des deux noms n'est disponible : les flux zip gardent leur jeu de caracteres par defaut.
        charset=null;
      }
    }
  }

  private final static byte[] endSignature=new byte[22];
  static
  {
    endSignature[0]=0x50;
    endSignature[1]=0x4B;
    endSignature[2]=0x05;
    endSignature[3]=0x06;
  }


  //-----------------------------------------------------------------------//
  /**
   * Constructeur pour la classe ZipArchive.
   *
   * @param fileName Nom du fichier arhive &agrave; manipuler.
   */
  public ZipArchive(String fileName)
  {
    super();
    archiveFile=FileUtils.getFile(fileName);
  }

  private static ZipInputStream openZipStream(File file) throws FileException
  {
    InputStream in = StreamUtils.openStream(file) ;
    if (charset!=null && WDProjet.getInstance().isVersionCompatible(24))
      return new ZipInputStream(in, charset);
    return new ZipInputStream(in);
  }

  private static ZipFile openZipFile(File file) throws IOException
  {
    if (charset!=null && WDProjet.getInstance().isVersionCompatible(24))
      return new ZipFile(file, charset);
    return new ZipFile(file);
  }

  /**
   * V√©rifie si le fichier arhive associ&eacute; est vide (ne contenant aucun fichier
   * compress&eacute;).
   *
   * @return true Si le fichier arhive associ&eacute; est vide ou s'il n'y a aucun fichier associ&eacute;, false sinon.
   */
  private boolean isEmptyArchive()
  {
    if (archiveFile!=null)
    {
      InputStream fis = null;
      try
      {
        fis=StreamUtils.openStream(archiveFile);
        byte[] header=new byte[30];
        int length=fis.read(header,0,30);
        if (length==endSignature.length)
        {
          for (int i=0; i<endSignature.length; i++)
          {
            if (endSignature[i]!=header[i])
            {
              return false;
            }
          }
          return true;
        }
      }
      catch (Exception e)
      {

      }
      finally
      {
        StreamUtils.closeQuietly(fis);
      }
      return false;
    }

    return true;
  }

  //-----------------------------------------------------------------------//
  /**
   * Fonction de d&eacute;cryptage des cha&icirc;nes internes.
   *
   * @param cData Caract&egrave;res &agrave; decoder.
   * @return Cha&icirc;ne d&eacute;crypt&eacute;e.
   */
  private static String decodeString(char[] cData)
  {
    char[] keys={12,84,93,37,10};
    char cCrypt=0;
    int length=cData.length;
    for (int ii=0; length>ii; cData[ii]^=cCrypt,ii++)
    {
      cCrypt=keys[ii%keys.length];
    }
    return new String(cData).intern();
  }

  //-----------------------------------------------------------------------//
  /**
   * Fonction de d&eacute;cryptage des cha&icirc;nes internes.
   *
   * @param data Chaine &agrave; decoder.
   * @return Caract&egrave;res de la cha&icirc;ne.
   */
  private static char[] scrambleChars(String data)
  {
    // Decryptage de la chaine.
    char[] cData=data.toCharArray();
    if (cData.length==1)
      cData[0]^=(char)0x0A;
    return cData;
  }

  //-----------------------------------------------------------------------//
  /**
   * Permet d'ajouter les fichiers de la liste sp&eacute;cifi&eacute;e dans le fichier
   * archive associ&eacute;.
   *
   * @param fileNames Tableau des noms de fichiers &agrave; ajouter dans l'arhive.
   * @return 0 en cas de succ&egrave;s, 2 ou 7 en cas d'erreur.
   */

  public synchronized int addFiles(String[] fileNames, boolean preservDirs, String rootDir)
  {
    // Le buffer pour les entr√©es/sorties de fichiers.
    byte data[]=new byte[2048];

    boolean addAllEntries=isEmptyArchive();
    if (addAllEntries)
    {
      // Ajout des fichiers dans l'archive.
      ZipOutputStream output=null;
      InputStream in=null;
      try
      {
        // Ouverture de l'arhive en association pour le mode de compression.
        output=new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archiveFile)));
        // Definition du niveau de compression.
        output.setLevel(level);

        // Traitement de chaque nom de fichier de la liste.
        int i=0;
        for (; i<fileNames.length; i++)
        {
          lastEntryName=fileNames[i];
          final File file=FileUtils.getFile(fileNames[i]);
          // Ajout du fichier en question.
          final boolean exists=file.exists();
          if (!exists || file.isDirectory())
          {
            // Il ne faut pas tenir compte des fichiers inexistants et des r√©pertoires.
            continue;
          }
          else if(archiveFile.getCanonicalPath().equals(file.getCanonicalPath()))
          {
            // Inutile de prendre en compte le fichier de l'archive qui est en cours d'ex√©cution.
            continue;
          }
          in=StreamUtils.openStream(file);
          ZipEntry entry=null;
          File tmp=new File(fileNames[i]);
          if (!rootDir.equals("")&&tmp.getPath().toLowerCase().startsWith(rootDir.toLowerCase()))
          {
            // Extraction du nom de fichier relatif √† la racine sp√©cifi√©e.
            String itemName=tmp.getPath().substring(rootDir.length(),tmp.getPath().length());
            // Suppression √©ventuelle d'un "\" en tant que premier caract√®re du chemin (cas d'un fichier premier enfant d'un sous-dossier de la racine).
            if(itemName.startsWith(File.separator))
              itemName=itemName.substring(1, itemName.length());
            entry=new ZipEntry(itemName);
          }
          else
          {
            if (preservDirs)
            {
              String itemName=FileUtils.extractPath(tmp.getPath(),FileUtils.REPERTOIRE|FileUtils.FICHIER|FileUtils.EXTENSION);
              // Suppression √©ventuelle d'un "\" en tant que premier caract√®re du chemin (notamment dans le cas o√π la racine de l'arborescence correspond √† la racine du disque dur.)
              if(itemName.startsWith(File.separator))
                itemName=itemName.substring(1, itemName.length());
              entry=new ZipEntry(itemName);
            }
            else
              entry=new ZipEntry(tmp.getName());
          }
          output.putNextEntry(entry);

          // Lecture du fichier.
          int count;
          while ((count=in.read(data,0,2048))!=-1)
          {
            output.write(data,0,count);
          }
          output.closeEntry();
          if (in!=null)
          {
            in.close();
          }
        }

        output.close();
      }
      catch (Exception e)
      {
        try
        {
          StreamUtils.closeQuietly(in);
          if (output!=null)
          {
            output.close();
          }
        }
        catch (IOException e2)
        {

        }
        return (e.getMessage()!=null && e.getMessage().startsWith(strings[1])) ? 7 : 2;
      }
    }
    else
    {
      // Ajout des fichiers existants dans l'archive.
      File tmpfile=null;
      ZipInputStream inputStream=null;
      ZipOutputStream outputStream=null;
      try
      {
        tmpfile=new File(archiveFile.getParent(),strings[3]+System.currentTimeMillis()+strings[2]);
        inputStream=openZipStream(archiveFile);
        outputStream=new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(tmpfile)));
        outputStream.setLevel(level);
        // Parcours de toutes les entr√©es de l'archives et ajout de ces
        // derni√®res dans le nouvelle.
        ZipEntry zipEntry;
        while ((zipEntry=inputStream.getNextEntry())!=null)
        {
          ZipEntry copy=new ZipEntry(zipEntry);
          // La taille compressee lue dans l'en-tete local ne vaut plus apres la recompression.
          copy.setCompressedSize(-1);
          outputStream.putNextEntry(copy);
          int count;
          while ((count=inputStream.read(data,0,2048))!=-1)
          {
            outputStream.write(data,0,count);
          }
          outputStream.closeEntry();
        }
        inputStream.close();
      }
      catch (Exception e)
      {
        StreamUtils.closeQuietly(inputStream);
        try
        {
          if (outputStream!=null)
          {
            outputStream.close();
          }
        }
        catch (IOException e2)
        {

        }
        if (tmpfile!=null)
        {
          tmpfile.delete();
        }
        return (e.getMessage()!=null && e.getMessage().startsWith(strings[1])) ? 7 : 2;
      }
      // Ajout des entr√©es sp√©cifi√©es.
      InputStream in=null;
      try
      {
        for (int i=0; i<fileNames.length; i++)
        {
          lastEntryName=fileNames[i];
          final File file=FileUtils.getFile(fileNames[i]);
          // Ajout du fichier en question.
          final boolean exists=file.exists();
          if (!exists || file.isDirectory())
          {
            // Il ne faut pas tenir compte des fichiers inexistants et des r√©pertoires.
            continue;
          }
          else if(archiveFile.getCanonicalPath().equals(file.getCanonicalPath()))
          {
            // Inutile de prendre en compte le fichier de l'archive qui est en cours d'ex√©cution.
            continue;
          }
          in=StreamUtils.openStream(file);
          ZipEntry entry=null;
          File tmp=new File(fileNames[i]);
          if (!rootDir.equals("")&&tmp.getPath().toLowerCase().startsWith(rootDir.toLowerCase()))
          {
            // Extraction du nom de fichier relatif √† la racine sp√©cifi√©e.
            String itemName=tmp.getPath().substring(rootDir.length(),tmp.getPath().length());
            // Suppression √©ventuelle d'un "\" en tant que premier caract√®re du chemin (cas d'un fichier premier enfant d'un sous-dossier de la racine).
            if(itemName.startsWith(File.separator))
              itemName=itemName.substring(1, itemName.length());
            entry=new ZipEntry(itemName);
          }
          else
          {
            if (preservDirs)
            {
              String itemName=FileUtils.extractPath(tmp.getPath(),FileUtils.REPERTOIRE|FileUtils.FICHIER|FileUtils.EXTENSION);
              // Suppression √©ventuelle d'un "\" en tant que premier caract√®re du chemin (notamment dans le cas o√π la racine de l'arborescence correspond √† la racine du disque dur.)
              if(itemName.startsWith(File.separator))
                itemName=itemName.substring(1, itemName.length());
              entry=new ZipEntry(itemName);
            }
            else
              entry=new ZipEntry(tmp.getName());
          }
          outputStream.putNextEntry(entry);

          // Lecture du fichier.
          int count;
          while ((count=in.read(data,0,2048))!=-1)
          {
            outputStream.write(data,0,count);
          }
          outputStream.closeEntry();
          if (in!=null)
          {
            in.close();
          }
        }

        outputStream.close();

        if (!addAllEntries)
        {
          // Mettre √† jour l'archive en la rempla√ßant par le nouveau fichier temporaire.
          archiveFile.delete();
          tmpfile.renameTo(archiveFile);
        }
      }
      catch (Exception e)
      {
        try
        {
          StreamUtils.closeQuietly(in);
          if (outputStream!=null)
          {
            outputStream.close();
          }
        }
        catch (IOException e2)
        {

        }
        if (tmpfile!=null)
        {
          tmpfile.delete();
        }
        return (e.getMessage()!=null && e.getMessage().startsWith(strings[1])) ? 7 : 2;
      }
    }
    return 0;
  }

  //-----------------------------------------------------------------------//
  /**
   * Assigne le niveau de compression des donn&eacute;es lors de la cr&eacute;ation
   * d'un nouveau fichier zip.
   */
  public synchronized void setNoCompression()
  {
    level=0;
  }

  //-----------------------------------------------------------------------//
  /**
   * Extrait l'archive dans le r&eacute;pertoire sp&eacute;cifi&eacute;.
   *
   * @param fileToExtract Nom du fichier &agrave; extraire de l'arhive.
   * @param preservDirs Indique s'il est n&eacute;cessaire de cr&eacute;er l'arborecence
   *              des sous-r&eacute;pertoires dans le fichier archive par
   *              rapport au fichier correspondant &agrave; l'entr&eacute;e.
   * @param dir R&eacute;pertoire de sauvegarde du fichier.
   * @return 0 si au moins un fichier a &eacute;t&eacute; extrait, 1 si l'archive est vide ou si aucun
   *         fichier n'a &eacute;t&eacute; extrait, 2 en cas d'erreur.
   */
  public synchronized int extractFile(String fileToExtract, boolean preservDirs, String dir)
  {

    boolean extractAll=fileToExtract.equals(strings[0]);

    if (isEmptyArchive())
    {
      return 1;
    }

    BufferedOutputStream out=null;
    // Le buffer pour les entr√©es/sorties de fichiers.
    byte[] data=new byte[2048];

    // Extraction de l'archive.
    ZipInputStream in=null;
    try
    {
      FileUtils.createDir(dir);
      final File destination = FileUtils.getFile(dir);
      if (!destination.exists())
      {
        return 2;
      }

      in=openZipStream(archiveFile);
      boolean extracted=false;
      ZipEntry entry;
      while ((entry=in.getNextEntry())!=null)
      {
        // V√©rification que l'entr√©e ne concerne pas un r√©pertoire.
        if (!entry.isDirectory())
        {
          // Extraction du nom du fichier de l'entr√©e.
          String fileName=FileUtils.normalizePath(entry.getName());

          if (extractAll||fileName.equalsIgnoreCase(fileToExtract))
          {
            // Stocker le nom du fichier dans la propri√©t√© lastEntryName.
            lastEntryName=fileName;
            // Cr√©ation du fichier sur le disque.
            if (preservDirs)
            {
              File output=new File(FileUtils.completeDir(destination.getAbsolutePath())+fileName);
              // Les entr√©es dont le chemin sort du r√©pertoire de destination sont ignor√©es.
              String destinationPath=destination.getCanonicalPath();
              if (!destinationPath.endsWith(File.separator))
                destinationPath+=File.separator;
              if (!output.getCanonicalPath().startsWith(destinationPath))
              {
                continue;
              }
              File parent=output.getParentFile();
              if (parent!=null&&!parent.exists())
              {
                // Il se peut que certains sous-r√©pertoires ne soient pas d√©finis dans le fichier arhive
                // tout en contenant des fichiers. Cette fonction meet √† jour l'arborecence.
                parent.mkdirs();
              }
              out=new BufferedOutputStream(new FileOutputStream(output));
            }
            else
            {
              File output=new File(FileUtils.completeDir(destination.getAbsolutePath())+FileUtils.extractPath(fileName,FileUtils.FICHIER|FileUtils.EXTENSION));
              out=new BufferedOutputStream(new FileOutputStream(output));
            }
            // Extraction de l'entr√©e.
            int count;
            while ((count=in.read(data,0,2048))!=-1)
            {
              out.write(data,0,count);
            }
            out.flush();
            out.close();

            extracted=true;
            if (!extractAll)
            {
              // Le fichier s√©lectionn√© a √©t√© extrait. Il n'est plus n√©cessaire de continuer la lecture du fichier archive.
              break;
            }
          }
        }
      }
      return extracted ? 0 : 1;
    }
    catch (IOException e)
    {
      return 2;
    }
    catch (FileException fe)
    {
      return 2;
    }
    finally
    {
      // Fermeture des flux associ√©s.
      if (out!=null)
      {
        try
        {
          out.close();
        }
        catch (IOException ie)
        {
        }
      }
      if (in!=null)
      {
        try
        {
          in.close();
        }
        catch (IOException ie)
        {
        }
      }
    }
  }

  //-----------------------------------------------------------------------//
  /**
   * Cr√©ation d'un fichier zip vide.
   */
  public synchronized void createEmptyArchive() throws IOException
  {
    OutputStream output=null;
    try
    {
      output=new FileOutputStream(archiveFile);
      output.write(endSignature);
    }
    catch (FileNotFoundException e)
    {
      throw new SecurityException(e.getMessage());
    }
    finally
    {
      if(output!=null)
        output.close();
    }
  }

  //-----------------------------------------------------------------------//
  /**
   * V&eacute;rifie que le fichier archive associ&eacute; est vide ou peut &ecirc;tre ouvert en tant qu'archive Zip.
   *
   * @return true Si l'archive est valide, false sinon.
   */
  public synchronized boolean isValidArchive() throws IOException
  {
    try
    {
      if (!isEmptyArchive())
      {
        openZipFile(archiveFile).close();
      }
      return true;
    }
    catch (ZipException e)
    {
    }
    return false;
  }

}

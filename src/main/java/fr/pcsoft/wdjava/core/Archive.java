package fr.pcsoft.wdjava.core;

// Type commun des archives manipulées par les fonctions zip (ZipArchive)
public interface Archive {
}

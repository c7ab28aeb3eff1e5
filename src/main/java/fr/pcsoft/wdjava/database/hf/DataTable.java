package fr.pcsoft.wdjava.database.hf;

/** Table de données vue par les liaisons (binding). */
public interface DataTable {
}

package fr.pcsoft.wdjava.core.application;

// Autre nom de EcouteurProjet sous lequel des écouteurs sont écrits
public interface ProjectListener extends EcouteurProjet {
}

/*
 * Selects the source SettingsReader.read consults: system properties or application build
 * settings.
 */
package fr.pcsoft.wdjava.core.application;

// Où SettingsReader lit une valeur : propriétés du système, ou réglages de génération de l'application
public enum StorageScope {
	SYSTEM,
	BUILD
}

package com.dravovex.domain;

/**
 * A wireless network offered to a speaker during setup; the app names it only in
 * IOnboardingSelectNetworkView and reads none of its members.
 */
public class Network {
}

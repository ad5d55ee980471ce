/*
 * When invoked, returns the handshake's peer certificates as cleaned by the pinner's chain cleaner
 * for the address host.
 */
package net.jalvovia.internal

import java.security.cert.Certificate
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake

class CertificatePinnerCheck(val connection: CertificatePinner, val url: Handshake, val address:Address) : () -> List<Certificate?> {
	override fun invoke(): List<Certificate> =
		connection.certificateChainCleaner!!.clean(url.peerCertificates, address.url.host)
}

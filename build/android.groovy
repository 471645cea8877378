// The Android part of the Maven build (run by gmavenplus at generate-sources):
// 1. copies src/main/java and stubs/libs, less the pom's exclude list, to target/src (javac and kotlinc read it);
// 2. unpacks each AAR dependency and puts its classes.jar on the class path;
// 3. runs Debian's aapt: R classes for the app's and the libraries' packages, and target/resources.ap_;
// 4. writes the test_config.properties that Robolectric reads.
import java.nio.file.*
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir.toPath()
def target = Paths.get(project.build.directory)

def excludes = (project.properties['build.excludes'] ?: '').split(/\s+/).findAll { it }
// -Dbuild.try="path ..." compiles those excluded files too, to see whether they compile yet
def tries = (session.userProperties['build.try'] ?: '').split(/[\s,]+/).findAll { it }
def src = target.resolve('src')
if (Files.exists(src)) src.toFile().deleteDir()
['src/main/java', 'stubs/libs'].each { root ->
    def dir = base.resolve(root)
    if (!Files.isDirectory(dir)) return
    Files.walk(dir).filter { Files.isRegularFile(it) && (it.toString().endsWith('.java') || it.toString().endsWith('.kt')) }.each { f ->
        def rel = base.relativize(f).toString().replace('\\', '/')
        if (!tries.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }
                && excludes.any { rel == it || (it.endsWith('/') && rel.startsWith(it)) }) return
        def out = src.resolve(dir.relativize(f).toString())
        Files.createDirectories(out.parent)
        Files.copy(f, out)
    }
}
project.addTestCompileSourceRoot(base.resolve('stubs/server').toString())

def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def resDirs = []
def packages = project.properties['app.packages'].split(':') as List
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = target.resolve("aars/${a.groupId}.${a.artifactId}")
    if (!Files.exists(dir.resolve('AndroidManifest.xml'))) {
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = dir.resolve(e.name)
            if (e.directory) { Files.createDirectories(out); return }
            Files.createDirectories(out.parent)
            zip.getInputStream(e).withCloseable { Files.copy(it, out, StandardCopyOption.REPLACE_EXISTING) }
        }
        zip.close()
    }
    def jar = dir.resolve('classes.jar')
    if (!Files.exists(jar)) {   // an AAR without classes still needs a jar on the class path
        new java.util.jar.JarOutputStream(Files.newOutputStream(jar)).close()
    }
    a.file = jar.toFile()
    a.artifactHandler = handler
    if (Files.isDirectory(dir.resolve('res')) && Files.list(dir.resolve('res')).findFirst().isPresent()) {
        resDirs << dir.resolve('res').toString()
        def pkg = (dir.resolve('AndroidManifest.xml').toFile().text =~ /package="([^"]+)"/)[0][1]
        if (!packages.contains(pkg)) packages << pkg
    }
}

def rDir = target.resolve('generated-sources/r')
Files.createDirectories(rDir)
def apk = target.resolve('resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', base.resolve('src/main/AndroidManifest.xml').toString(),
           '-S', base.resolve('src/main/res').toString()]
resDirs.each { cmd += ['-S', it] }
if (Files.isDirectory(base.resolve('src/main/assets'))) cmd += ['-A', base.resolve('src/main/assets').toString()]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '--extra-packages', packages.join(':'),
        '-J', rDir.toString(), '-F', apk.toString()]
def proc = new ProcessBuilder(cmd).redirectErrorStream(true).start()
def output = proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + output)
project.addCompileSourceRoot(rDir.toString())

def config = target.resolve('test-classes/com/android/tools/test_config.properties')
Files.createDirectories(config.parent)
config.toFile().text = """android_resource_apk=${apk}
android_merged_manifest=${base.resolve('src/main/AndroidManifest.xml')}
android_merged_assets=${base.resolve('src/main/assets')}
android_custom_package=com.torlanix
""".replace('\\', '/')
